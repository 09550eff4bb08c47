/*
 * Drives animation: about every 50 ms it updates the current screen and every registered
 * updatable, gathers their dirty area into one rectangle and repaints it. onChanged, called from
 * the event bus, starts effect runners for matching commands. It adds these runners to the shared
 * listener list that the loop updates.
 */
package unnamed;

public final class RenderThread extends Thread implements ChangeListener {
	static StringList listeners;

	public RenderThread() {
		EventBus.getInstance().addHandler(null, this);
	}

	public final void run() {
		long sleepMs = 50L;
		ClippingRegion bounds = new ClippingRegion();

		while (true) {
			try {
				while (true) {
					Screen screen;
					if ((screen = AppState.currentScreen) != null) {
						long now;
						// Animation stops after three minutes without input
						if ((now = System.currentTimeMillis()) - screen.lastInputTime < 180000L) {
							screen.update(now, bounds);
							if (listeners != null) {
								Object[] items = listeners.elements;
								Updatable listener;
								// Stops at the first null slot; entries past it are not updated.
								for (int i = 0; i < items.length && (listener = (Updatable) items[i]) != null; ++i) {
									listener.update(now, bounds);
								}
							}

							if (bounds.containsRegion) {
								// A sentinel extreme means that side was never touched and maps to
								// 0; e.g. left 10 and right 40 repaint a width of 31, including
								// both edges.
								int x = bounds.leftX == Integer.MAX_VALUE ? 0 : bounds.leftX;
								int y = bounds.topY == Integer.MAX_VALUE ? 0 : bounds.topY;
								int width = bounds.rightX == Integer.MIN_VALUE ? 0 : bounds.rightX - bounds.leftX;
								int height = bounds.bottomY == Integer.MIN_VALUE ? 0 : bounds.bottomY - bounds.topY;
								screen.repaintRegion(x, y, width + 1, height + 1);
								// Reset to sentinels so the next frame starts with an empty dirty
								// area.
								bounds.leftX = Integer.MAX_VALUE;
								bounds.topY = Integer.MAX_VALUE;
								bounds.rightX = Integer.MIN_VALUE;
								bounds.bottomY = Integer.MIN_VALUE;
								bounds.containsRegion = false;
								MainCanvas2.instance.serviceRepaints();
							}

							long renderTime;
							if ((renderTime = System.currentTimeMillis() - now) >= 50L) {
								// Frame overran its budget: yield instead of sleeping
								sleepMs = Integer.MIN_VALUE;
							} else {
								// E.g. a 12 ms frame sleeps 38 ms, keeping a 50 ms period.
								sleepMs = 50L - renderTime;
							}
						} else if (sleepMs != 300L) {
							sleepMs = 300L;
							// The first idle pass only switches to 300 ms and loops; later idle
							// passes sleep that long.
							continue;
						}

						if (sleepMs == Integer.MIN_VALUE) {
							Thread.yield();
						} else {
							Thread.sleep(sleepMs);
						}

						continue;
					}

					sleepMs = 300L;
					Thread.sleep(300L);
				}
			} catch (InterruptedException e) {
			} catch (Throwable e) {
			}
		}
	}

	public final void onChanged(String name, Object value) {
		if (value instanceof DisplayOwner) {
			DisplayOwner owner = (DisplayOwner) value;
			Properties props;
			Command2[] cmds = (props = owner.getDisplay()) != null ? props.getExtras() : null;
			if (cmds != null) {
				for (int i = 0; i < cmds.length; ++i) {
					Command2 effect;
					if ((effect = cmds[i]).label.equals(name)) {
						// Effects with no duration are applied at once: the alternate value when
						// there is no start time, else the main value.
						if (effect.duration == 0L) {
							if (effect.startTime == 0L) {
								effect.applyAltValueTo(props);
							} else {
								effect.applyValueTo(props);
							}
						}

						if (effect.type == -2) {
							// Clearing the label stops this effect from matching any later change
							// name.
							effect.label = "";
						}

						if (listeners == null) {
							listeners = new StringList();
						}

						// Restart any effect already running for this target and command
						Object[] items = listeners.elements;
						Object item;
						for (int j = 0; j < items.length && (item = items[j]) != null; ++j) {
							if (item instanceof EffectRunner) {
								EffectRunner runner = (EffectRunner) item;
								if (runner.target == owner && runner.definition.id == effect.id) {
									runner.advance(true, 0L);
								}
							}
						}

						EffectRunner runner = new EffectRunner(effect, owner);
						// Effects that are neither delayed nor timed were applied above and are
						// not tracked.
						if (effect.startTime != 0L || effect.duration != 0L) {
							listeners.add(runner);
						}
					}
				}
			}
		}
	}
}
