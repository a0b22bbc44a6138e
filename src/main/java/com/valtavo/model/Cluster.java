/*
 * Holds one server location as three immutable public fields, set once by the constructor; no
 * field is checked for null or empty.
 */
package com.valtavo.model;

/**
 * One server location: the country it is in, its name there, and the dns name of its server.
 */
public final class Cluster {
    public final String country;
    public final String name;
    public final String dns;

    public Cluster(String country, String name, String dns) {
        this.country = country;
        this.name = name;
        this.dns = dns;
    }
}
