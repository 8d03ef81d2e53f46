package com.elvoro.iVMS4520.entity;

/**
 * Base media entry. Strings default to empty, except checksum, which defaults to null.
 */
public abstract class MediaItemBase
{
  protected long id = 0L;
  protected String title = "";
  protected String path = "";
  private int state = 0;
  protected String thumbnailPath = "";
  protected String checksum = null;
  protected boolean selected = false;

  public MediaItemBase()
  {
  }

  /**
   * The state argument is not used. Items built here start at state 0, and setState must be called
   * to change it.
   */
  public MediaItemBase(String title, String path, long id, int state, String thumbnailPath, String checksum)
  {
    this.title = title;
    this.path = path;
    this.id = id;
    this.state = 0;
    this.thumbnailPath = thumbnailPath;
    this.checksum = checksum;
  }

  public final int getState()
  {
    return this.state;
  }

  public final void setState(int state)
  {
    this.state = state;
  }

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

  public void setPath(String path)
  {
    this.path = path;
  }

  public String getPath()
  {
    return this.path;
  }

  public void setThumbnailPath(String thumbnailPath)
  {
    this.thumbnailPath = thumbnailPath;
  }

  public String getThumbnailPath()
  {
    return this.thumbnailPath;
  }

  public final void setChecksum(String checksum)
  {
    this.checksum = checksum;
  }

  public final String getChecksum()
  {
    return this.checksum;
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
