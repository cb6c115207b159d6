/*
 * Response carrying a list of PojoZipItem entries in area_info.
 */
package id.paket.tiki.pojo;

import java.util.List;

public class PojoZipItemList extends PojoBase {
    public List<PojoZipItem> area_info;
}
