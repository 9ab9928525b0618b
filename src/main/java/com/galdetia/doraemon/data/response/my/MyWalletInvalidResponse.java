package com.galdetia.doraemon.data.response.my;

public class MyWalletInvalidResponse {
}
