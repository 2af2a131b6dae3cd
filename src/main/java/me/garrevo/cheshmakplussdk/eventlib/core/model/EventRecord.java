package me.garrevo.cheshmakplussdk.eventlib.core.model;

/**
 * One row of the event table: its id and the event's JSON text.
 */
public final class EventRecord {
  public long id;
  public String data;

  public EventRecord(long id, String data) {
    this.id = id;
    this.data = data;
  }
}
