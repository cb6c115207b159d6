package id.paket.tiki;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.paket.tiki.adapter.RateAdapter;
import id.paket.tiki.api.ApiClient;
import id.paket.tiki.customview.ExpandableHeightListView;
import id.paket.tiki.pojo.PojoArea;
import id.paket.tiki.pojo.PojoAreaList;
import id.paket.tiki.pojo.PojoTariffCheck;
import id.paket.tiki.tools.AppUtils;


import java.util.ArrayList;
import java.util.List;

/**
 * Shipping rates between two areas chosen by search, for a whole number of kilograms (at least 1).
 */
public class RateActivity extends AppCompatActivity {

    private final String logTag = "RateActivity";

    @BindView(R.id.parentOrigin)
    ViewGroup parentOrigin;
    @BindView(R.id.textViewOrigin)
    TextView textViewOrigin;
    @BindView(R.id.parentDestination)
    ViewGroup parentDestination;
    @BindView(R.id.textViewDestination)
    TextView textViewDestination;
    @BindView(R.id.editTextWeight)
    EditText mTextWeight;
    @BindView(R.id.listViewRate)
    ExpandableHeightListView mListView;
    @BindView(R.id.progressBarRateActivity)
    ProgressBar mProgressBarRateActivity;
    @BindView(R.id.buttonPlus)
    Button buttonPlus;
    @BindView(R.id.buttonMinus)
    Button buttonMinus;
    @BindView(R.id.buttonCheck)
    Button buttonCheck;

    private PojoArea origin;
    private PojoArea destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        ButterKnife.bind(this);

        // The list sits in a ScrollView, so it shows all its rows.
        mListView.setExpanded(true);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.parentOrigin:
                        showAreaPicker(true);
                        break;
                    case R.id.parentDestination:
                        showAreaPicker(false);
                        break;
                    case R.id.buttonPlus:
                        mTextWeight.setText(String.valueOf(getWeight() + 1));
                        break;
                    case R.id.buttonMinus:
                        mTextWeight.setText(String.valueOf(Math.max(1, getWeight() - 1)));
                        break;
                    case R.id.buttonCheck:
                        checkTariff();
                        break;
                }
            }
        };
        parentOrigin.setOnClickListener(clickListener);
        parentDestination.setOnClickListener(clickListener);
        buttonPlus.setOnClickListener(clickListener);
        buttonMinus.setOnClickListener(clickListener);
        buttonCheck.setOnClickListener(clickListener);
    }

    /**
     * The typed weight in kg; anything not a number of at least 1 counts as 1.
     */
    private int getWeight() {
        try {
            return Math.max(1, Integer.parseInt(mTextWeight.getText().toString().trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * A dialog that searches areas once 3 or more letters are typed; picking one sets the origin
     * (or the destination) and closes it.
     */
    private void showAreaPicker(final boolean isOrigin) {
        View view = getLayoutInflater().inflate(R.layout.dialog_area_picker, null, false);
        final EditText editTextArea = view.findViewById(R.id.editTextArea);
        ListView listViewArea = view.findViewById(R.id.listViewArea);

        final List<PojoArea> areas = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listViewArea.setAdapter(adapter);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(isOrigin ? R.string.lbl_rate_origin : R.string.lbl_rate_destination)
                .setView(view)
                .create();

        editTextArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String query = s.toString().trim();
                if (query.length() < 3) return;

                ApiClient.getInstance().searchArea(query, new ApiClient.ApiCallback<PojoAreaList>() {
                    @Override
                    public void onStart(String message) {
                        AppUtils.log(logTag, "Search area: " + query);
                    }

                    @Override
                    public void onSuccess(PojoAreaList result) {
                        // Answers to an older text are dropped.
                        if (!query.equals(editTextArea.getText().toString().trim())) return;
                        areas.clear();
                        adapter.clear();
                        if (result.area != null) {
                            areas.addAll(result.area);
                            for (PojoArea area : result.area) {
                                adapter.add(area.daerah);
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (isFinishing()) return;
                        AppUtils.showToast(RateActivity.this, message);
                        if (!query.equals(editTextArea.getText().toString().trim())) return;
                        areas.clear();
                        adapter.clear();
                    }
                });
            }
        });

        listViewArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                PojoArea area = areas.get(position);
                if (isOrigin) {
                    origin = area;
                    textViewOrigin.setText(area.daerah);
                } else {
                    destination = area;
                    textViewDestination.setText(area.daerah);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void checkTariff() {
        if (origin == null || destination == null) {
            AppUtils.showToast(this, getString(R.string.msg_rate_choose_areas));
            return;
        }

        int weight = getWeight();
        mTextWeight.setText(String.valueOf(weight));

        // city = origin tariff code, service "ALL" = every service, delivery type "1" = parcel,
        // postal code = destination tariff code.
        ApiClient.getInstance().checkTariff(origin.tariffCode, "ALL", "1", String.valueOf(weight),
                destination.tariffCode, new ApiClient.ApiCallback<PojoTariffCheck>() {
                    @Override
                    public void onStart(String message) {
                        mProgressBarRateActivity.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(PojoTariffCheck result) {
                        if (isFinishing()) return;
                        mProgressBarRateActivity.setVisibility(View.GONE);
                        mListView.setAdapter(new RateAdapter(RateActivity.this, result.rates));
                    }

                    @Override
                    public void onError(String message) {
                        if (isFinishing()) return;
                        mProgressBarRateActivity.setVisibility(View.GONE);
                        mListView.setAdapter(null);
                        AppUtils.showToast(RateActivity.this, message);
                    }
                });
    }
}
