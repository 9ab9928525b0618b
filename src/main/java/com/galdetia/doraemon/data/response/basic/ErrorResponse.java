package com.galdetia.doraemon.data.response.basic;

public class ErrorResponse {
}
