/*
 * Holds one paid package record in memory: a Long id that may be null, pay_puid, an int
 * package_status and a name, each with a getter and setter.
 */
package com.dravinix.memory_butler.Beans.greenDao;

public class PayPackage {

    private Long id;

    private String pay_puid;

    private int package_status;

    private String name;

    /**
     * Sets all four fields at once; the no-argument constructor below leaves id, pay_puid and name
     * null and package_status 0.
     */
    public PayPackage(Long id, String pay_puid, int package_status, String name) {
        this.id = id;
        this.pay_puid = pay_puid;
        this.package_status = package_status;
        this.name = name;
    }

    public PayPackage() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPay_puid() {
        return this.pay_puid;
    }

    public void setPay_puid(String pay_puid) {
        this.pay_puid = pay_puid;
    }

    public int getPackage_status() {
        return this.package_status;
    }

    public void setPackage_status(int package_status) {
        this.package_status = package_status;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
