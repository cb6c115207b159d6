/*
 * Response holding a list of areas beside the inherited success code and message.
 */
package id.paket.tiki.pojo;

import java.util.List;

public class PojoAreaList extends PojoBase {
    public List<PojoArea> area;
}
