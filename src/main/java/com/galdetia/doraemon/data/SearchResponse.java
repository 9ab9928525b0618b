package com.galdetia.doraemon.data;

public class SearchResponse {
}
