/*
 * Holds one song's id, name, original singer, price and status as a mutable bean with no checks.
 * Each setter stores its argument as given, and the id accessors are spelled getID and setID
 * rather than getId and setId.
 */
package com.sy.app.objects;

public class ESSongInfo
{
  private int id;
  private String originalSinger;
  private int price;
  private String songName;
  private int status;

  public int getID()
  {
    return this.id;
  }

  public String getOriginalSinger()
  {
    return this.originalSinger;
  }

  public int getPrice()
  {
    return this.price;
  }

  public String getSongName()
  {
    return this.songName;
  }

  public int getStatus()
  {
    return this.status;
  }

  public void setID(int id)
  {
    this.id = id;
  }

  public void setOriginalSinger(String originalSinger)
  {
    this.originalSinger = originalSinger;
  }

  public void setPrice(int price)
  {
    this.price = price;
  }

  public void setSongName(String songName)
  {
    this.songName = songName;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }
}
