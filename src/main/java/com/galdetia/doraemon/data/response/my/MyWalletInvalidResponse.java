package com.galdetia.doraemon.data.response.my;

import member.AccountInfoResponse;

/**
 * A ticket of the member that is used up, expired or voided.
 */
public class MyWalletInvalidResponse extends AccountInfoResponse.TicketItem {
}
