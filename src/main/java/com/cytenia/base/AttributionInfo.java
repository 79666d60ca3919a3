/*
 * Plain holder for four attribution strings: network, campaign, ad group and creative, each with a
 * getter and setter. Nothing is validated, so any field may be null. toString prints them in the
 * order network, campaign, adgroup, creative, which differs from the field order.
 */
package com.cytenia.base;

public class AttributionInfo {
    private String adgroup;
    private String campaign;
    private String creative;
    private String network;

    public String getAdgroup() {
        return adgroup;
    }

    public void setAdgroup(String adgroup) {
        this.adgroup = adgroup;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public String getCreative() {
        return creative;
    }

    public void setCreative(String creative) {
        this.creative = creative;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    @Override
    public String toString() {
        return "AttributionInfo{" +
                "network='" + network + '\'' +
                ", campaign='" + campaign + '\'' +
                ", adgroup='" + adgroup + '\'' +
                ", creative='" + creative + '\'' +
                '}';
    }
}
