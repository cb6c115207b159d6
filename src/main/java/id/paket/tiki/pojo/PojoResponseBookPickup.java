package id.paket.tiki.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of pickup/book: book is 1 when the pickup was booked; msg carries the text to show.
 */
public class PojoResponseBookPickup extends PojoBase {
    @SerializedName("book") private int book;

    public int getBook() {
        return book;
    }
}
