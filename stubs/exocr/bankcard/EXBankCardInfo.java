/*
 * Stand-in for exocr's bank card result (an offline card scanner library, not available here): a
 * Parcelable holding the card number.
 */
package exocr.bankcard;

import android.os.Parcel;
import android.os.Parcelable;

public class EXBankCardInfo implements Parcelable {
    public String strNumbers;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strNumbers);
    }

    @Override
    public String toString() {
        return strNumbers;
    }

    public static final Creator<EXBankCardInfo> CREATOR = new Creator<EXBankCardInfo>() {
        @Override
        public EXBankCardInfo createFromParcel(Parcel in) {
            EXBankCardInfo info = new EXBankCardInfo();
            info.strNumbers = in.readString();
            return info;
        }

        @Override
        public EXBankCardInfo[] newArray(int size) {
            return new EXBankCardInfo[size];
        }
    };
}
