package unnamed;

/** Clase que indica que un objeto puede contener un display */
public interface DisplayOwner {
	/** Asigna un display */
	public abstract void setDisplay(Properties prop, boolean fullMenu);
	
	/** Retorna el display asignado */
	public abstract Properties getDisplay();
	
	/** Asigna un ClippingRegion */
	public abstract void setHandler(ClippingRegion handler); 
}
