/*
 * Reply wrapper that adds a list of office locations to PojoBase's fields.
 */
package id.paket.tiki.pojo;

import java.util.List;

public class PojoOfficeLocationList extends PojoBase {
    public List<PojoOfficeLocation> location;
}
