// Stand-in for the Ping++ payment SDK's log switch (the payment service is not rebuilt; no payment
// goes through Ping++ here).
package com.pingplusplus.android;

public class PingppLog {

    public static boolean DEBUG = false;
}
