/*
 * Codes and states the billing service reports to a purchase observer.
 */
package com.bratedex.dungeons;

public class Consts {
    public enum ResponseCode { RESULT_OK, RESULT_USER_CANCELED, RESULT_ERROR }

    public enum PurchaseState { PURCHASED, CANCELED }
}
