package id.paket.tiki.pojo;

import java.util.List;

/**
 * Answer of tariff2: one rate per service. Gson leaves the list null when the response has no
 * "rates" key.
 */
public class PojoTariffCheck extends PojoBase {
    public List<PojoRateItem> rates;
}
