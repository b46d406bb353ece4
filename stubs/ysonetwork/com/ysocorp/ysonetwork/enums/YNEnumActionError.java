/* Stand-in for the YSO Network SDK; the rule is in com/ysocorp/ysonetwork/YsoNetwork.java. */
package com.ysocorp.ysonetwork.enums;

public enum YNEnumActionError { None, NoFill, Timeout, Network, Initialization, Other }
