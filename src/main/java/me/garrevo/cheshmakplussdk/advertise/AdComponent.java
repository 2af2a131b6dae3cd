/*
 * Marker interface with no members; DialogHolder is one implementation.
 */
package me.garrevo.cheshmakplussdk.advertise;

public interface AdComponent {
}
