package com.norlavo.sweet_driver.utilities;

public class URLS {

    public static String Base = "http://203.0.113.10/~example/api";

    public static String Login = Base + "/driver_signin";
    public static String Home = Base + "/openOrders";
    public static String Orders = Base + "/driverOrders";
    public static String ChangeStatus = Base + "/changeOrderStatus";
    public static String Accept = Base + "/acceptOrder";
}
