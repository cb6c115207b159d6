package id.paket.tiki.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One service's rate: the service code (ECO, REG, ONS, SDS, HDS, TDS or TRC), its description,
 * the estimated days as text ("0" = same day), the currency label and the numeric tariff.
 */
public class PojoRateItem {
    @SerializedName("service") private String service;
    @SerializedName("description") private String description;
    @SerializedName("est_day") private String estDay;
    @SerializedName("currency") private String currency;
    @SerializedName("tariff") private double tariff;

    public String getService() {
        return service;
    }

    public String getDescription() {
        return description;
    }

    public String getEstDay() {
        return estDay;
    }

    public String getCurrency() {
        return currency;
    }

    public double getTariff() {
        return tariff;
    }
}
