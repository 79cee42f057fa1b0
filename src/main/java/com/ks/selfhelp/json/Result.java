package com.ks.selfhelp.json;

/**
 * Base of the *Result classes. No fields: Gson rejects a field name that a subclass declares again.
 */
public class Result {
}
