/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.elvoro.iVMS4520.ui.component;

public interface Marker
{

}
