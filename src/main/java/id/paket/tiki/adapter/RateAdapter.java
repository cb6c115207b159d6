/*
 * Feeds a ListView with shipping rate rows from a list of PojoRateItem. Each row shows the service
 * code on a background colored from a fixed code-to-color map, a description, an estimated
 * delivery time, and a tariff formatted with Indonesian digit grouping and a currency label. Row
 * views are recycled, but their children are looked up again and the formatter and map are rebuilt
 * on each getView call.
 */
package id.paket.tiki.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.paket.tiki.R;
import id.paket.tiki.pojo.PojoRateItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RateAdapter extends BaseAdapter {

    private Context context;
    private List<PojoRateItem> rates;

    public RateAdapter(final Context context, final List<PojoRateItem> rates) {
        this.context = context;
        this.rates = rates;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows rather than failing.
        if (rates != null) {
            return rates.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        return rates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // reuse views
        if (view == null) {
            // A recycled view is reused; only a null view triggers inflation.
            view = LayoutInflater.from(context).inflate(R.layout.item_rate, parent, false);
        }

        // get view
        View serviceBackground = view.findViewById(R.id.viewServiceColor);
        TextView serviceCode = view.findViewById(R.id.textViewServiceCode);
        TextView serviceDescription = view.findViewById(R.id.textViewServiceDescription);
        TextView serviceDay = view.findViewById(R.id.textViewEstDay);
        TextView serviceCost = view.findViewById(R.id.textViewTariff);

        // get view data
        PojoRateItem rate = rates.get(position);
        String day = "";

        try {
            // A numeric estimate of 0 shows the same-day string, and n ≥ 1 uses the plural
            // resource (for example 2 selects the quantity form for 2). Non-numeric text is shown
            // as it is. A null estimate also throws NumberFormatException, leaving day null, so
            // the row hides it.
            int dayCount = Integer.valueOf(rate.getEstDay());
            if (dayCount == 0) {
                day = context.getResources().getString(R.string.lbl_est_day_same_day);
            } else {
                day = context.getResources().getQuantityString(R.plurals.lbl_est_day, dayCount, dayCount);
            }
        } catch (final NumberFormatException e) {
            day = rate.getEstDay();
        }

        // output format
        DecimalFormat tariffFormat = new DecimalFormat("#,##0", new DecimalFormatSymbols(new Locale("id", "ID")));

        // rate service color
        Map<String, Integer> colorsResMap = new HashMap<String, Integer>() {
            {
                put("ECO", R.color.eco);
                put("REG", R.color.reg);
                put("ONS", R.color.ons);
                put("SDS", R.color.sds);
                put("HDS", R.color.hds);
                put("TDS", R.color.tds);
                put("TRC", R.color.trc);
            }
        };
        // A service code missing from the map gives 0, and the row falls back to the grey overlay
        // color.
        int serviceColor = (colorsResMap.get(rate.getService()) != null) ? colorsResMap.get(rate.getService()) : 0;
        if (serviceColor == 0) {
            serviceBackground.setBackgroundResource(R.color.style_overlay_grey);
        } else {
            serviceBackground.setBackgroundResource(colorsResMap.get(rate.getService()));
        }
        String currency = context.getString(R.string.lbl_default_currency);
        // An empty or null currency falls back to the default currency string.
        if (!TextUtils.isEmpty(rate.getCurrency())) {
            currency = rate.getCurrency();
        }

        // set view data
        if (!TextUtils.isEmpty(day)) {
            serviceDay.setText(day);
            serviceDay.setVisibility(View.VISIBLE);
        } else {
            serviceDay.setVisibility(View.GONE);
        }
        serviceCode.setText(rate.getService());
        serviceDescription.setText(rate.getDescription());
        serviceCost.setText(context.getString(R.string.lbl_est_tariff, currency, tariffFormat.format(rate.getTariff())));

        return view;
    }

}
