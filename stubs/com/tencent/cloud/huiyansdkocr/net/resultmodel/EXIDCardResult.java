// Stand-in for the Tencent OCR SDK's EXIDCardResult: the fields read from the front of an ID card.
package com.tencent.cloud.huiyansdkocr.net.resultmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No CREATOR: unlike the SDK's class, it cannot be read back from a Parcel.
 */
public class EXIDCardResult implements Parcelable {
    public String cardNum;
    public String name;
    public String sex;
    public String address;
    public String nation;
    public String birth;
    public String ocrId;
    public String frontWarning;
    public String frontMultiWarning;
    public String frontFullImageSrc;
    public String frontClarity;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (String value : new String[]{cardNum, name, sex, address, nation, birth, ocrId, frontWarning,
                frontMultiWarning, frontFullImageSrc, frontClarity}) {
            dest.writeString(value);
        }
    }
}
