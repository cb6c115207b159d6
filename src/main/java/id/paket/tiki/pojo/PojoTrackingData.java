package id.paket.tiki.pojo;

import java.util.List;

/**
 * Answer of track3: the tracking steps of one airway bill, in the server's order. Gson leaves the
 * list null when the response has no "tracking" key.
 */
public class PojoTrackingData extends PojoBase {
    public List<PojoTrackingStatus> tracking;
}
