package com.galdetia.doraemon.data.response.basic;

import app.api.error.ErrorResponse2;

/**
 * An error body: the same shape as ErrorResponse2.
 */
public class ErrorResponse extends ErrorResponse2 {
}
