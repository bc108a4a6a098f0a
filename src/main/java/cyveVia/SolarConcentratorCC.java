package cyveVia;

/**
   the solar concentrator PiloteH2E keeps a field for; nothing of it is used
*/
public class SolarConcentratorCC {
}
