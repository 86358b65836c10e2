// Stand-in for the ipaynow payment plug-in's result (outside code): the fields its receiver reads.
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
