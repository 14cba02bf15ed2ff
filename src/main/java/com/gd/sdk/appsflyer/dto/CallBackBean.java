package com.gd.sdk.appsflyer.dto;

/**
 * What the game server is called back with: the inviter's link parameters and the invitee's
 * userid.
 */
public class CallBackBean {
    public String inviter_uid;
    public String inviter_server_code;
    public String inviter_role_id;
    public String inviter_role_name;
    public String invite_event_key;
    public String invite_event_value;
    public String invite_machine_id;
    public String channel;
    public String userid;
}
