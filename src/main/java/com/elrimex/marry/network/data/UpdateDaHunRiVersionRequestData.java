/*
 * JSON request to /advise/UpdateDaHunRiVersion with only the inherited base fields.
 */
package com.elrimex.marry.network.data;

public class UpdateDaHunRiVersionRequestData extends JSONRequestData {

    public UpdateDaHunRiVersionRequestData() {
        this.setRequestUrl("/advise/UpdateDaHunRiVersion");
    }
}
