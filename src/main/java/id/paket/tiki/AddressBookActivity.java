package id.paket.tiki;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import id.paket.tiki.pojo.PojoAddressBook;
import id.paket.tiki.tools.AppUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored addresses. A tap picks one for the booking form (result 1 with
 * "address_detail" = "name phone address#id"); a long press edits it.
 */
public class AddressBookActivity extends AppCompatActivity {

    private Realm realm;
    private List<PojoAddressBook> entries;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = AppUtils.getRealm(this);
        setContentView(R.layout.activity_address_book);

        ListView listView = findViewById(R.id.listViewAddressBook);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The booking form keeps the part before '#'.
                Intent result = new Intent();
                result.putExtra("address_detail", adapter.getItem(position) + "#" + entries.get(position).getId());
                setResult(1, result);
                finish();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                openEditor(entries.get(position).getId());
                return true;
            }
        });
        findViewById(R.id.buttonAddAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor(0);
            }
        });

        loadEntries();
    }

    /**
     * Id 0 adds a new entry, so no "id" extra is sent.
     */
    private void openEditor(int id) {
        Intent intent = new Intent(this, NewAddressBookActivity.class);
        if (id > 0) {
            intent.putExtra("id", id);
        }
        startActivityForResult(intent, 1);
    }

    private void loadEntries() {
        entries = realm.where(PojoAddressBook.class).findAll();
        adapter.clear();
        for (PojoAddressBook entry : entries) {
            adapter.add(entry.realmGet$name() + " " + entry.realmGet$phone() + " " + entry.realmGet$address());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NewAddressBookActivity answers 1 when it saved or deleted an entry.
        if (resultCode == 1) {
            loadEntries();
        }
    }
}
