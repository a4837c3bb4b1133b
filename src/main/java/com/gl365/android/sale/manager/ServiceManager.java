/*
 * Returns a new ActionServiceImpl on each request for ActionService, and null for any other class,
 * so callers must handle null.
 */
package com.gl365.android.sale.manager;

import com.gl365.android.sale.service.ActionService;
import com.gl365.android.sale.service.ActionServiceImpl;

/**
 * 服务管理
 */
public class ServiceManager {
    public static <T> T getService(Class<T> clz) {
        if(clz == ActionService.class) {
            return (T) new ActionServiceImpl();
        }

        return null;
    }
}
