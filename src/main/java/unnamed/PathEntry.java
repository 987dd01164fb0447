/*
 * Plain holder for one path: transmitter and receiver prefix and location, plus remote name and
 * coordinates; toString gives "tx to rx", with a null location printed as null.
 */
package unnamed;

public final class PathEntry
{
  /**
   * Row id in the paths table; PathDao sets it when loading and uses it to delete.
   */
  long id;

  public String txPrefix;
  public String txLocation;

  public String rxPrefix;
  public String rxLocation;

  public String remoteName;
  public double latitude;
  public double longitude;

  @Override
  public final String toString()
  {
    return new StringBuilder(String.valueOf(txLocation)).append(" to ").append(rxLocation).toString();
  }
}
