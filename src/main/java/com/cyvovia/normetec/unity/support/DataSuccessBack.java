/*
 * One no-argument callback: it signals success and carries no data.
 */
package com.cyvovia.normetec.unity.support;

/**
 * Called when a step of the launcher's page-data load (login, profile) has succeeded.
 */
public interface DataSuccessBack {
    void omSuccessBack();
}
