/*
 * Plain data holder for the role's server, role details, SDK role and session ids, and pay sort;
 * it has no behaviour.
 */
package com.wd6.moduel.game;

/**
 * 角色所在的游戏信息
 */
public class GameInfo {
    public String serverId;
    public String serverNo;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String sdkRoleId;
    public String sdkSessionId;
    public String paySort;
}
