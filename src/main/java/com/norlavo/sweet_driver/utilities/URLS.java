package com.norlavo.sweet_driver.utilities;

public class URLS {

    // The API address; the system property sweet_driver.base points it elsewhere, such as this machine.
    public static String Base = System.getProperty("sweet_driver.base", "http://203.0.113.10/~example/api");

    public static String Login = Base + "/driver_signin";
    public static String Home = Base + "/openOrders";
    public static String Orders = Base + "/driverOrders";
    public static String ChangeStatus = Base + "/changeOrderStatus";
    public static String Accept = Base + "/acceptOrder";
}
