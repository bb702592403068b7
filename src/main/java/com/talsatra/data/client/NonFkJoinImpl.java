/*
 * Reads a join that does not go through a foreign key, stored as a list with a target list at
 * TARGET and optional options at OPTIONS. forceView creates an OptionsImpl in that slot on first
 * use and sets the view on it, and getForceView reads it back, giving null when no options are
 * present.
 */
package com.talsatra.data.client;

import com.talsatra.data.client.Query.NonFkJoin;
import com.talsatra.data.client.Query.Options;
import com.torneno.types.ads.ViewRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class NonFkJoinImpl extends ArrayList<Object> implements NonFkJoin {

  public NonFkJoinImpl(Collection<?> c) {
    super(c);
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<Object> getTarget() {
    return (List<Object>) this.get(TARGET);
  }

  @Override
  public Options getOptions() {
    return (Options) this.get(OPTIONS);
  }

  @Override
  public ViewRef getForceView() {
    Options options = this.getOptions();
    return options == null ? null : options.getForceView();
  }

  @Override
  public NonFkJoin forceView(ViewRef forceView) {
    Options options = (Options) this.get(OPTIONS);
    if (options == null) {
      options = new OptionsImpl();
      // set does not extend the list, so the copied collection must already have an element at
      // OPTIONS.
      this.set(OPTIONS, options);
    }
    options.forceView(forceView);
    return this;
  }
  

}
