package cyveVia;

/**
   the food product with its default composition (orange juice)
*/
public class OrangeJuice extends FoodProduct {
}
