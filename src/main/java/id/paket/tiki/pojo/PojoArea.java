/*
 * Area record parsed by Gson that maps the JSON keys "daerah" and "tariff_code", with an expanded
 * flag that can be toggled alongside.
 */
package id.paket.tiki.pojo;

import com.google.gson.annotations.SerializedName;

public class PojoArea extends PojoBase {
    @SerializedName("daerah")
    public String daerah;
    @SerializedName("tariff_code")
    public String tariffCode;
    /**
     * tarifDiff and importance have no SerializedName, so Gson matches them by their own field
     * names.
     */
    public String tarifDiff;
    public String importance;
    /**
     * Defaults to false when the object is built through the no-arg constructor.
     */
    private boolean isExpanded;

    public PojoArea() {

    }

    public PojoArea(String daerah, String tariffCode, String importance, String tarifDiff, boolean isExpanded) {
        this.daerah = daerah;
        this.tariffCode = tariffCode;
        this.isExpanded = isExpanded;
        this.importance = importance;
        this.tarifDiff = tarifDiff;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }


}
