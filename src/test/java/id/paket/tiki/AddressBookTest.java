/*
 * Robolectric test of the address book screen and its editor activity. editor builds the editor
 * from the intent the book most recently started for a result and fills fields by position. tap
 * clicks a button and delivers the editor's result code and intent back to the book, using the
 * request that editor saved. stored reads the entries straight from Realm. Calls have to follow
 * the app's order: a click or long press on the book, then editor, then tap.
 */
package id.paket.tiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import id.paket.tiki.pojo.PojoAddressBook;
import io.realm.Realm;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddressBookTest extends AppTestBase {

    /**
     * The order matches the positional values given to editor: name, address, area code, phone,
     * email.
     */
    private static final int[] FIELDS = {R.id.editTextName, R.id.editTextAddress, R.id.editTextAreaCode,
            R.id.editTextPhone, R.id.editTextEmail};
    private AddressBookActivity book;
    /**
     * editor writes it and tap reads it, so tap always answers the editor that was opened last.
     */
    private Intent request;

    /** Opens the editor the address book started; fills the fields given (null keeps a field as it is). */
    private NewAddressBookActivity editor(String... values) {
        // Only works right after an action on the book that started the editor; otherwise there is
        // no started activity to take.
        request = shadowOf(book).getNextStartedActivityForResult().intent;
        NewAddressBookActivity editor = Robolectric.buildActivity(NewAddressBookActivity.class, request).setup().get();
        // Passing fewer values than FIELDS leaves the remaining fields as loaded, so editor() with
        // no arguments opens an entry unchanged.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                ((EditText) editor.findViewById(FIELDS[i])).setText(values[i]);
            }
        }
        return editor;
    }

    /** Taps a button of the editor and hands its result back to the address book. */
    private void tap(NewAddressBookActivity editor, int button) {
        editor.findViewById(button).performClick();
        shadowOf(book).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static List<PojoAddressBook> stored() {
        return Realm.getDefaultInstance().where(PojoAddressBook.class).findAll();
    }

    @Test
    public void addEditDeleteAndPick() {
        book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        ListView list = book.findViewById(R.id.listViewAddressBook);
        book.findViewById(R.id.buttonAddAddress).performClick();
        tap(editor("Budi", "Jl. Braga 1", "022", "0811", "budi@example.com"), R.id.buttonSave);
        book.findViewById(R.id.buttonAddAddress).performClick();
        tap(editor("Sari", "Jl. Asia 2", "021", "0812", "sari@example.com"), R.id.buttonSave);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Sari 0812 Jl. Asia 2", list.getAdapter().getItem(1));

        // A long press edits: the fields come filled, Save replaces the entry under its id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        // Only the name is replaced; the phone check below shows the other fields were prefilled
        // from the entry at position 1.
        NewAddressBookActivity editor = editor("Sari W");
        assertEquals("0812", ((EditText) editor.findViewById(R.id.editTextPhone)).getText().toString());
        tap(editor, R.id.buttonSave);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Deletes the entry at position 0, which is the first one saved and has id 1.
        tap(editor(), R.id.buttonDelete);
        assertEquals(1, list.getAdapter().getCount());
        // The remaining entry keeps id 2 even after the edit, which shows that Save replaced it in
        // place.
        assertEquals(2, stored().get(0).getId());
        assertEquals("Sari W", stored().get(0).realmGet$name());

        // An empty field is reported and nothing is stored; a new entry then gets the largest id + 1.
        book.findViewById(R.id.buttonAddAddress).performClick();
        editor = editor("Andi", "Jl. Dago 3", "022", "", "andi@example.com");
        // Clicked directly rather than through tap, because a failed save must keep the editor
        // open and return no result.
        editor.findViewById(R.id.buttonSave).performClick();
        assertEquals("No Telp tidak boleh kosong.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(1, stored().size());
        ((EditText) editor.findViewById(R.id.editTextPhone)).setText("0813");
        tap(editor, R.id.buttonSave);
        // The only stored id is 2, so the new entry gets 2 + 1 = 3, not the entry count plus one,
        // which would also be 2.
        assertEquals(3, stored().get(1).getId());
        assertEquals(2, list.getAdapter().getCount());

        // A plain click picks an entry: the book finishes with result code 1, and the part of
        // "address_detail" before "#" is the row's display text.
        list.performItemClick(null, 0, 0);
        assertEquals(1, shadowOf(book).getResultCode());
        String detail = shadowOf(book).getResultIntent().getStringExtra("address_detail");
        assertEquals("Sari W 0812 Jl. Asia 2", detail.split("#")[0]);
    }
}
