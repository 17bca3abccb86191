/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvovia.normetec.common.http.api.bean;

public class RoasEventBean {
}
