// Stand-in for the ST25 SDK's STException, written for this project.
package com.st.st25sdk;

public class STException extends Exception {
    public STException(String message) { super(message); }
}
