/*
 * Edits one address book record stored in Realm, which is either new or loaded by the "id" intent
 * extra. onCreate opens the Realm, fills the form when the id is positive, and wires the delete
 * and save buttons. Save requires all five fields to be non-empty, gives a new record the current
 * maximum id plus one, and upserts it inside a write transaction. Both buttons end the activity,
 * with result 1 whenever the stored data changed. The realm, addressBook and addressBookId fields
 * are shared between onCreate and the click handlers.
 */
package id.paket.tiki;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import id.paket.tiki.pojo.PojoAddressBook;
import id.paket.tiki.tools.AppUtils;

import io.realm.Realm;

/**
 * Form buku alamat.
 */
public class NewAddressBookActivity extends AppCompatActivity {

  private EditText editTextName;
  private EditText editTextAddress;
  private EditText editTextAreaCode;
  private EditText editTextPhone;
  private EditText editTextEmail;
  /**
   * Zero marks a new record until save assigns an id; positive values name a stored row.
   */
  private Integer addressBookId;
  private Realm realm;
  /**
   * Only set when an existing record was loaded, and used by the delete handler.
   */
  private PojoAddressBook addressBook;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    realm = AppUtils.getRealm(this);

    setContentView(R.layout.activity_new_address_book);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    editTextName = findViewById(R.id.editTextName);
    editTextAddress = findViewById(R.id.editTextAddress);
    editTextAreaCode = findViewById(R.id.editTextAreaCode);
    editTextPhone = findViewById(R.id.editTextPhone);
    editTextEmail = findViewById(R.id.editTextEmail);

    // getIntExtra returns 0 when there is no "id" extra, so a missing extra opens an empty form
    // for a new record.
    addressBookId = getIntent().getIntExtra("id", 0);
    if (addressBookId > 0) {
      addressBook = realm.where(PojoAddressBook.class)
              .equalTo("id", addressBookId)
              .findFirst();
      editTextName.setText(addressBook.realmGet$name());
      editTextAddress.setText(addressBook.realmGet$address());
      editTextAreaCode.setText(addressBook.realmGet$areaCode());
      editTextPhone.setText(addressBook.realmGet$phone());
      editTextEmail.setText(addressBook.realmGet$email());
    }

    // Aksi tombol hapus dari database
    findViewById(R.id.buttonDelete)
            .setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (addressBookId > 0) {
                  // Realm writes must run inside a transaction; deleteFromRealm removes the
                  // managed row loaded in onCreate.
                  realm.beginTransaction();
                  addressBook.deleteFromRealm();
                  realm.commitTransaction();
                  // Result 1 tells the caller the list changed; RESULT_CANCELED means there was
                  // nothing stored to delete.
                  setResult(1);
                } else {
                  setResult(RESULT_CANCELED);
                }
                finish();
              }
            });

    // Aksi tombol simpan ke database
    findViewById(R.id.buttonSave)
            .setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Each failing check overwrites message, so only the last empty field is reported,
                // e.g. empty name and email shows the email message.
                String message = null;
                if (TextUtils.isEmpty(editTextName.getText()))
                  message = "Nama tidak boleh kosong.";
                if (TextUtils.isEmpty(editTextAddress.getText()))
                  message = "Alamat tidak boleh kosong.";
                if (TextUtils.isEmpty(editTextAreaCode.getText()))
                  message = "Kode Area tidak boleh kosong.";
                if (TextUtils.isEmpty(editTextPhone.getText()))
                  message = "No Telp tidak boleh kosong.";
                if (TextUtils.isEmpty(editTextEmail.getText()))
                  message = "Email tidak boleh kosong.";
                if (message != null) {
                  Toast.makeText(NewAddressBookActivity.this, message, Toast.LENGTH_SHORT)
                          .show();
                } else {

                  // The transaction is opened before reading the maximum id, so choosing the id
                  // and inserting happen in the same write.
                  realm.beginTransaction();

                  if (addressBookId == 0) {

                    // max returns null on an empty table, which yields id 1; with a stored maximum
                    // of 7, the new id is 8.
                    Number number = realm.where(PojoAddressBook.class).max("id");
                    int id = 0;
                    if (number != null)
                      id = number.intValue();
                    addressBookId = id + 1;
                  }

                  // copyToRealmOrUpdate inserts when no row has this id and otherwise replaces the
                  // stored row. An edited record therefore keeps its id, and every field is
                  // overwritten from the form.
                  realm.copyToRealmOrUpdate(new PojoAddressBook(
                          addressBookId,
                          editTextName.getText().toString(),
                          editTextAddress.getText().toString(),
                          editTextAreaCode.getText().toString(),
                          editTextPhone.getText().toString(),
                          editTextEmail.getText().toString()
                  ));

                  realm.commitTransaction();

                  // Reached only after a successful commit, so result 1 always means a record was
                  // written.
                  setResult(1);
                  finish();
                }
              }
            });
  }

  // Up does what Back does.
  @Override public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }
}
