/*
 * A mutable holder for one purchase, with every value kept as text. No parsing or range check
 * happens here, and any unset field reads as null. Nine fields have setters only, so their values
 * can be stored but not read back through this class.
 */
package com.z9.sdk;

/**
 * One purchase: the product, its price and the game user who buys it.
 */
public class PayParams {

    private String productId;
    private String subject;
    /**
     * The amount as a string, for example "6". Nothing here checks that it is numeric or positive.
     */
    private String total_fee;
    private String gameName;
    private String productName;
    private String body;
    private String partnerOrderId;
    private String notifyUrl;
    /**
     * The game user's balance, VIP, level, role, party and server fields below have no getters.
     */
    private String gameUserBalance;
    private String gameUserVIP;
    private String gameUserLV;
    private String gameUserRoleID;
    private String gameUserRoleName;
    private String gameUserPartyName;
    private String gameUserServerName;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    /**
     * Write-only, like body: no getter exists for either field.
     */
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPartnerOrderId() {
        return partnerOrderId;
    }

    public void setPartnerOrderId(String partnerOrderId) {
        this.partnerOrderId = partnerOrderId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setGameUserBalance(String gameUserBalance) {
        this.gameUserBalance = gameUserBalance;
    }

    public void setGameUserVIP(String gameUserVIP) {
        this.gameUserVIP = gameUserVIP;
    }

    public void setGameUserLV(String gameUserLV) {
        this.gameUserLV = gameUserLV;
    }

    public void setGameUserRoleID(String gameUserRoleID) {
        this.gameUserRoleID = gameUserRoleID;
    }

    public void setGameUserRoleName(String gameUserRoleName) {
        this.gameUserRoleName = gameUserRoleName;
    }

    public void setGameUserPartyName(String gameUserPartyName) {
        this.gameUserPartyName = gameUserPartyName;
    }

    public void setGameUserServerName(String gameUserServerName) {
        this.gameUserServerName = gameUserServerName;
    }
}
