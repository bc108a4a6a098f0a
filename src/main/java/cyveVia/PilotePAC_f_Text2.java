package cyveVia;

/************************************************
* Simulate the cycle of a heat pump
* Ext temp varies
*
* some hypothesis :
* T4 = Text - pinch
* T3a = Tch + pinch
*
* Launch thopt calculations to get compressor power
* Larger pinches than PilotePAC_f_Text
************************************************/
public class PilotePAC_f_Text2 extends PilotePAC_f_Text {
	/**
	 * Pinches are larger than the parent's. At -20 °C the cold pinch is 6 K and the hot pinch is 9
	 * K.
	 */
	public PilotePAC_f_Text2(){
		super();
		super.type="PAC f(Text) 2";
		super.aColdPinch=12.0;			
		super.bColdPinch=0.3;
		super.aHotPinch=15.0;			
		super.bHotPinch=0.3;
	}
}
