/*
 * Wraps one private SharedPreferences store with typed read and write helpers, plus a launch
 * counter built on them. Each write commits synchronously before returning. Each read takes a
 * default that is returned when the key is missing.
 */
package com.melrizo.screenoff;

import android.content.Context;
import android.content.SharedPreferences;

public class clsSharedPreferences {

    private String strPreferences = "LA-Preferences"; // Nome da área de armazenamento
    private String strUseTime = "LA-UseTime"; // Chave do contador de uso
    private Context cntContext; //Onde esta sendo usada a classe, Activity.this
    private SharedPreferences sprSetting;

    public clsSharedPreferences(Context pCntContext) {
        //É necessário passar o Context com "clsSharedPreferences(<nome Activity, NameClass>.this)"
        this.cntContext = pCntContext;
        // The context is used only to open the store here; MODE_PRIVATE keeps the store to this
        // app.
        this.sprSetting = cntContext.getSharedPreferences(this.strPreferences, Context.MODE_PRIVATE);
    }

    /* GRAVAR */

    public boolean fncWriteBoolean(String pstrField, boolean pblnValue) {
        SharedPreferences.Editor sprEditor= sprSetting.edit();

        sprEditor.putBoolean(pstrField, pblnValue);
        sprEditor.commit();
        return true;
    }

    public boolean fncWriteString(String pstrField, String pstrValue) {
        SharedPreferences.Editor sprEditor = sprSetting.edit();

        sprEditor.putString(pstrField, pstrValue);
        sprEditor.commit();
        return true;
    }

    public boolean fncWriteInt(String pstrField, int pintValue) {
        SharedPreferences.Editor sprEditor = sprSetting.edit();

        sprEditor.putInt(pstrField, pintValue);
        sprEditor.commit();
        return true;
    }

    public boolean fncWriteDouble(String pstrField, double pdblValue) {
        SharedPreferences.Editor sprEditor = sprSetting.edit();

        // SharedPreferences has no double type, so the value is kept as its 64-bit pattern in a
        // long.
        sprEditor.putLong(pstrField, Double.doubleToRawLongBits(pdblValue));
        sprEditor.commit();
        return true;
    }

    /* LER */

    public boolean fncReadBoolean(String pstrField, boolean pblnValue) {
       return sprSetting.getBoolean(pstrField, pblnValue);
    }

    public String fncReadString(String pstrField, String pstrValue) {
       return sprSetting.getString(pstrField, pstrValue);
    }

    public int fncReadInt(String pstrField, int pintValue) {
        return sprSetting.getInt(pstrField, pintValue);
    }

    public double fncReadDouble(String pstrField, double pdblValue) {
        // The default is encoded the same way, so a missing key decodes back to pdblValue itself:
        // 2.5 in gives 2.5 out.
        return Double.longBitsToDouble(sprSetting.getLong(pstrField, Double.doubleToLongBits(pdblValue)));
    }

    /* Other */

    public int fncAumentUseTime(){
        // Starts from 0 when no count is stored, so the first call returns 1 and the hundredth
        // returns 100.
        int intUserTime = fncReadInt(strUseTime, 0);
        intUserTime++;

        fncWriteInt(strUseTime, intUserTime);
        return intUserTime;
    }
}
