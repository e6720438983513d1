package service;

/**
 * Holder of a bound service that the App keeps.
 */
public class ServiceHolder {
}
