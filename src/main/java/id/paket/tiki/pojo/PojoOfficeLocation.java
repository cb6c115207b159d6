package id.paket.tiki.pojo;

/**
 * One office near the requested location, with its opening hours ("08:00", "17:00") and position.
 */
public class PojoOfficeLocation {
    public String name;
    public String phone;
    public String address;
    public String opening;
    public String closing;
    public double lat;
    public double lon;
}
