/*
 * Holds an id, a title that doubles as the name, a serial number, a user name, a password, a
 * selected flag and an int state. getName and setName both work on the title field. DeviceTreeNode
 * uses these accessors to copy a DeviceInfo in and out.
 */
package com.elvoro.iVMS4520.entity;

/**
 * Base device entry. Strings default to empty, except password, which defaults to null.
 */
public abstract class MediaItemBase
{
  protected long id = 0L;
  protected String title = "";
  protected String serialNo = "";
  /**
   * Private, unlike the other fields, so subclasses can change it only through setState.
   */
  private int state = 0;
  protected String userName = "";
  protected String password = null;
  protected boolean selected = false;

  public MediaItemBase()
  {
  }

  public MediaItemBase(String title, String serialNo, long id, int state, String userName, String password)
  {
    this.title = title;
    this.serialNo = serialNo;
    this.id = id;
    // The state argument is not stored; the field is set to 0, so setState is needed afterwards
    // for any other value.
    this.state = 0;
    this.userName = userName;
    this.password = password;
  }

  public final int getState()
  {
    return this.state;
  }

  public final void setState(int state)
  {
    this.state = state;
  }

  /**
   * setId and the serial-number and user-name accessors are not final, so a subclass may override
   * them; the remaining accessors are final.
   */
  public void setId(long id)
  {
    this.id = id;
  }

  public final void setTitle(String title)
  {
    this.title = title;
  }

  public final void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public void setSerialNo(String serialNo)
  {
    this.serialNo = serialNo;
  }

  public String getSerialNo()
  {
    return this.serialNo;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  public String getUserName()
  {
    return this.userName;
  }

  public final void setPassword(String password)
  {
    this.password = password;
  }

  public final String getPassword()
  {
    return this.password;
  }

  public final long getId()
  {
    return this.id;
  }

  public final boolean isSelected()
  {
    return this.selected;
  }

  /** The display name, kept in title. */
  public final String getName()
  {
    return this.title;
  }

  public final void setName(String name)
  {
    this.title = name;
  }
}
