package com.torrevan.baselib.https.core;

/**
 * Unchecked failure of a request flow; HttpUtils catches it and answers null.
 */
public class HttpFlowException extends RuntimeException {
}
